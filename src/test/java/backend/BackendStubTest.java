package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaralio.thevenue.Utils.WebInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackendStubTest {

    @Before
    public void setUp() {
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void eventListAndDjsAreComputedFromTheDataFile() throws Exception {
        JSONObject events = post("https://backend.example/api/Events/eventList", new JSONObject().put("login_id", "1").put("city_id", "11"));

        assertEquals("1", events.getString("upcomimng_status"));
        JSONArray upcoming = events.getJSONArray("upcomimng_event");
        assertEquals(3, upcoming.length());
        JSONObject first = upcoming.getJSONObject(0);
        assertEquals("Summer Rooftop Night", first.getString("title"));
        assertEquals("Skyline Club", first.getString("club_name"));
        assertEquals("25.00", first.getString("ticket_starting"));
        assertEquals("120.00", first.getString("table_starting"));
        assertEquals(2, events.getJSONArray("spotlight").length());
        assertEquals(2, events.getJSONArray("venue_data").length());
        assertEquals("", events.getString("plan_type"));

        JSONObject djs = new JSONObject(WebInterface.getInstance().doGet("http://backend.example/api/Music/allDjs"));
        assertEquals("1", djs.getString("status"));
        assertEquals(3, djs.getJSONArray("data").length());
        assertEquals("DJ Nova", djs.getJSONArray("data").getJSONObject(0).getString("dj_name"));
    }

    @Test
    public void registeringMailsAPasswordThatSignsIn() throws Exception {
        JSONObject registered = post("http://backend.example/api/Login/customRegister", new JSONObject()
                .put("user_name", "newbie").put("fname", "Nia").put("lname", "Bell").put("email", "nia@venue.example")
                .put("phone", "5550100009").put("birth_date", "1999-01-01").put("gender", "Female").put("prefer_city", "21"));
        assertEquals("1", registered.getString("status"));

        String mail = BackendStub.outbox().get("nia@venue.example");
        String password = mail.substring(mail.lastIndexOf(' ') + 1);
        JSONObject login = post("https://backend.example/api/Login/login", new JSONObject().put("email", "nia@venue.example").put("password", password));
        assertEquals("1", login.getString("status"));
        assertEquals("Miami", login.getJSONObject("data").getString("first_city_name"));

        JSONObject wrong = post("https://backend.example/api/Login/login", new JSONObject().put("email", "nia@venue.example").put("password", password + "x"));
        assertEquals("0", wrong.getString("status"));
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatReplacesTheOld() throws Exception {
        JSONObject reset = post("https://service.example/api/Login/forgotPassword", new JSONObject().put("email", "guest@venue.example"));
        assertEquals("1", reset.getString("status"));
        String mail = BackendStub.outbox().get("guest@venue.example");
        String password = mail.substring(mail.lastIndexOf(' ') + 1);

        assertEquals("0", post("https://backend.example/api/Login/login", new JSONObject().put("email", "guest@venue.example").put("password", "secret123")).getString("status"));
        assertEquals("1", post("https://backend.example/api/Login/login", new JSONObject().put("email", "guest@venue.example").put("password", password)).getString("status"));
        assertTrue(post("https://service.example/api/Login/forgotPassword", new JSONObject().put("email", "nobody@venue.example")).getString("status").equals("0"));
    }

    private static JSONObject post(String url, JSONObject body) throws Exception {
        return new JSONObject(WebInterface.getInstance().doPostRequest(url, body.toString()));
    }
}
