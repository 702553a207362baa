/*
 * Lists songs as rows with name, artist, artwork, like count and an animated now-playing marker,
 * and lets the user play or pause a song, like it, or read and post comments. Two lists are kept
 * index-aligned: the displayed SongList items, and PojoSongForPlayer copies built from them, so a
 * row position picks the same song in both. A row tap passes the whole player list to
 * MediaController. Likes and comments go through AsyncTasks. Each task shows Progress, posts a
 * JSON body with the stored login_id through WebInterface off the main thread, then parses the
 * reply and updates views back on the main thread.
 */
package com.quaralio.thevenue.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Manager.MediaController;
import com.quaralio.thevenue.Model.GsonComment2;
import com.quaralio.thevenue.Model.PojoSongForPlayer;
import com.quaralio.thevenue.Model.SongList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.BufferData;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterMusicListNew extends RecyclerView.Adapter<AdapterMusicListNew.MyViewHolder> {

    private Context context;
    /**
     * Display data that getItemCount and binding read from; the like request writes each item's
     * new status and count back into it.
     */
    private ArrayList<SongList> arrayList;
    /**
     * Player copies in the same order and size as arrayList, built once in the constructor;
     * anything that replaces a song must also replace its entry here, as updateItem does.
     */
    private ArrayList<PojoSongForPlayer> sngList;

    public AdapterMusicListNew(Context context, ArrayList<SongList> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        this.sngList = new ArrayList<>();
        // One entry per song, in order, so index i of arrayList and index i of sngList name the
        // same song.
        for (SongList song : arrayList) {
            this.sngList.add(playerSong(song));
        }
    }

    /** The player's copy of a song: its duration in milliseconds. */
    private static PojoSongForPlayer playerSong(SongList song) {
        // strToMilli turns the song's duration text into a number, which is stored back as a
        // string because the player entry takes its duration as a String.
        String duration = String.valueOf(Utils.getInstance().strToMilli(song.getDuration()));
        return new PojoSongForPlayer(song.getSongName(), duration, song.getSongUrl(), song.getSongImage(), song.getArtistName(), song.getSongId());
    }

    /**
     * Replaces both the song and its player copy at the same index, so a later tap on that row
     * plays the new song; notifyItemChanged rebinds only that row. The index must be from 0 to
     * size minus one, or ArrayList.set throws IndexOutOfBoundsException.
     */
    public void updateItem(int index, SongList song) {
        arrayList.set(index, song);
        sngList.set(index, playerSong(song));
        notifyItemChanged(index);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_song_list, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final SongList bean = arrayList.get(position);

        holder.tv_artistName.setText(bean.getArtistName());
        holder.tv_SongName.setText(bean.getSongName());


        // Only the exact string "1" shows the marker; any other value hides it with INVISIBLE,
        // which keeps its space in the row. A null value would throw here.
        if (bean.getNowPlaying().equals("1")){
            holder.iv_gif.setVisibility(View.VISIBLE);
        }else {
            holder.iv_gif.setVisibility(View.INVISIBLE);
        }

        // Row artwork comes from getImage through Universal Image Loader, while the player copy
        // carries getSongImage instead.
        ImageLoader.getInstance().displayImage(bean.getImage(), holder.iv_now_play, UILImageOptions.newsOption());

        // The GIF is loaded on each bind, whether or not the marker is visible.
        Glide.with(context).load(R.drawable.venue_gif).apply(new RequestOptions().fitCenter()).into(holder.iv_gif);

        holder.tv_count_like.setText(bean.getTotle_like());
        // "1", "Yes" and "yes" all count as liked and tint the heart and count green; every other
        // value, such as "0" or "No", shows them white.
        if (bean.getLike_status().equals("1") || bean.getLike_status().equals("Yes") || bean.getLike_status().equals("yes")) {
            holder.iv_like.setColorFilter(context.getResources().getColor(R.color.green_dots));
            holder.tv_count_like.setTextColor(context.getResources().getColor(R.color.green_dots));
        } else {
            holder.tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
            holder.iv_like.setColorFilter(context.getResources().getColor(R.color.white));
        }


        // The song is read from arrayList at the position bound here. The holder's own like views
        // are passed on so the server reply can recolor them directly.
        holder.ll_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    changeLikeStatus(arrayList.get(position), holder.iv_like, holder.tv_count_like);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    showAndDoComments(arrayList.get(position));
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // A tap is acted on only when the shared progress loader exists and is not already
        // showing, so taps made while it is up are dropped. The loader is shown first, and the
        // player call is posted 100 ms later on the main thread.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getInstance().d("clicked.........................");
                final PojoSongForPlayer mDetail = sngList.get(position);
                if (mDetail != null) {
                    ProgressDialog progress = BufferData.getInstance().getUniversalProgressLoader();
                    if (progress != null) {
                        Utils.getInstance().d("not null");
                        if (!progress.isShowing()) {
                            Utils.getInstance().d("not showing");
                            progress.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // If this very song is playing and not paused, the tap pauses
                                    // it. Otherwise, whether it is paused or a different song, the
                                    // whole sngList goes to setPlaylist with this song as the
                                    // current one.
                                    if (MediaController.getInstance().isPlayingAudio(mDetail) && !MediaController.getInstance().isAudioPaused()) {
                                        MediaController.getInstance().pauseAudio(mDetail);
                                    } else {
                                        MediaController.getInstance().setPlaylist(sngList, mDetail, -1, -1);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows a full-screen dialog, starts loading the song's comments into its list at once, and
     * wires the close and send buttons.
     */
    private void showAndDoComments(final SongList bean) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
        dialog.setContentView(R.layout.custom_dialog_comment_list);
        dialog.show();

        final RecyclerView rv_commentList = dialog.findViewById(R.id.rv_commentList);
        rv_commentList.setLayoutManager(new LinearLayoutManager(context));
        loadComments(rv_commentList, bean.getMusic_id());

        final EditText edt_comment = dialog.findViewById(R.id.edt_comment);

        final ImageView tv_send = dialog.findViewById(R.id.tv_send);

        ImageView iv_close_comment = dialog.findViewById(R.id.iv_close_comment);


        iv_close_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String comment = edt_comment.getText().toString().trim();
                // A blank or whitespace-only entry is ignored without any message.
                if (comment.equals("") || comment.equals(null)) {


                } else {
                    // The user id comes from the stored login_id, which defaults to "" when none
                    // is saved.
                    sendComment(Prefs.getPrefInstance().getValue(context, "login_id", ""), bean.getMusic_id(), comment, rv_commentList, edt_comment);

                }
            }
        });

    }


    /**
     * Posts music_id and login_id and fills the list with one GsonComment2 per item of the reply's
     * data array. The list gets a new adapter whenever the reply parses, even when status is not
     * "1", so old comments give way to an empty list. A null reply from a failed request, or a
     * missing field, makes parsing throw; the exception is caught and the previous adapter stays.
     */
    private void loadComments(final RecyclerView rv_commentList, final String music_id) {

        if (Utils.getInstance().isConnectivity(context)) {

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(context);
                }

                // Runs off the main thread; any exception leaves response null, and the parse in
                // onPostExecute then throws and is caught.
                protected String doInBackground(Void... urls) {

                    JSONObject jsonObject;
                    String response = null;
                    try {

                        jsonObject = new JSONObject();
                        jsonObject.put("music_id", music_id);
                        jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));

                        Utils.getInstance().d("mytag" + jsonObject.toString());
                        response = WebInterface.getInstance().doPostRequest("https://music-service.example/api/Music/songComment", jsonObject.toString());

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Response:: " + response);
                    return response;
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Progress.stop();
                    Log.i("mytag", "inside class:FragmentGenresDJ \t " + result);

                    ArrayList<GsonComment2> arr_commentList = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            // The data value is reread as a JSON array, and each element is
                            // reparsed as an object. A missing user_name, comment, comment_id or
                            // comment_date throws and skips the setAdapter call below.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject temp = new JSONObject(jsonArray.get(i).toString());

                                GsonComment2 bean = new GsonComment2(temp.getString("user_name"), temp.getString("comment"), temp.getString("comment_id"), temp.getString("comment_date"));
                                arr_commentList.add(bean);
                            }

                        }

                        rv_commentList.setAdapter(new AdapterCommentList(arr_commentList, context));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the user, the song and the text. Status "1" clears the input and calls loadComments,
     * which runs its own request and progress cycle to redraw the list with the new comment. Any
     * other status, a null reply or a parse error shows "Please try again" and keeps the typed
     * text.
     */
    private void sendComment(final String u_id, final String s_id, final String comment, final RecyclerView rv_commentList, final EditText edt_comment) {

        if (Utils.getInstance().isConnectivity(context)) {

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(context);
                }

                protected String doInBackground(Void... urls) {

                    JSONObject jsonObject;
                    String response = null;
                    try {

                        jsonObject = new JSONObject();
                        jsonObject.put("login_id", u_id);
                        jsonObject.put("music_id", s_id);
                        jsonObject.put("comment", comment);

                        Utils.getInstance().d("mytag" + jsonObject.toString());
                        response = WebInterface.getInstance().doPostRequest("https://music-service.example/api/Music/sendComment", jsonObject.toString());

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Response:: " + response);
                    return response;
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Progress.stop();
                    Log.i("mytag", "inside class:FragmentGenresDJ \t " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            edt_comment.setText(null);
                            loadComments(rv_commentList,s_id);
                        } else {
                            Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Posts the user and the song and lets the reply decide the row's state. Status "1", "Yes" or
     * "yes" tints the row green, "0", "No" or "no" tints it white, and any other value keeps the
     * current color. The status and the reply's likes count are then stored on the bean, so a
     * later rebind in onBindViewHolder shows the same state. If likes is missing, getString throws
     * after the status is stored, and the old count stays.
     */
    private void changeLikeStatus(final SongList bean, final ImageView iv_like, final TextView tv_count_like) {

        if (Utils.getInstance().isConnectivity(context)) {

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    Progress.start(context);


                }

                protected String doInBackground(Void... urls) {

                    JSONObject jsonObject;
                    String response = null;
                    try {

                        jsonObject = new JSONObject();
                        jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        jsonObject.put("music_id", bean.getMusic_id());

                        Utils.getInstance().d("mytag" + jsonObject.toString());
                        response = WebInterface.getInstance().doPostRequest("https://music-service.example/api/Music/songLike", jsonObject.toString());

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Geners Response:: " + response);
                    return response;
                }

                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Progress.stop();
                    Log.i("mytag", "inside class:FragmentGenresDJ \t " + result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.getString("status").equals("1") || jsonObject.getString("status").equals("Yes") || jsonObject.getString("status").equals("yes")) {
                            iv_like.setColorFilter(context.getResources().getColor(R.color.green_dots));
                            tv_count_like.setTextColor(context.getResources().getColor(R.color.green_dots));
                        }

                        if (jsonObject.getString("status").equals("0") || jsonObject.getString("status").equals("No") || jsonObject.getString("status").equals("no")) {
                            iv_like.setColorFilter(context.getResources().getColor(R.color.white));
                            tv_count_like.setTextColor(context.getResources().getColor(R.color.white));
                        }


                        bean.setLike_status(jsonObject.getString("status"));
                        tv_count_like.setText(jsonObject.getString("likes"));
                        bean.setTotle_like(jsonObject.getString("likes"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows arrayList, not sngList.
        return arrayList.size();
    }

    /**
     * Holds the row views, found once per inflated row; the like count view is
     * R.id.tv_fav_like_count.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_SongName, tv_artistName;
        RelativeLayout rl_main;
        LinearLayout ll_likes;
        ImageView iv_gif, iv_like, iv_now_play;
        TextView tv_count_like;
        Button comment;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_SongName = itemView.findViewById(R.id.tv_SongName);
            tv_artistName = itemView.findViewById(R.id.tv_artistName);
            rl_main = itemView.findViewById(R.id.rl_main);
            ll_likes = itemView.findViewById(R.id.ll_likes);
            iv_gif = itemView.findViewById(R.id.iv_gif);
            iv_like = itemView.findViewById(R.id.iv_like);
            iv_now_play = itemView.findViewById(R.id.iv_now_play);
            tv_count_like = itemView.findViewById(R.id.tv_fav_like_count);
            comment = itemView.findViewById(R.id.comment);


        }
    }


}
