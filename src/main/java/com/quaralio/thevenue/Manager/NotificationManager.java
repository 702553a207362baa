package com.quaralio.thevenue.Manager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Observer hub for player events. Screens register for event ids and MediaController posts them.
 * Not to be confused with android.app.NotificationManager.
 */
public class NotificationManager {

    public static final int audioProgressDidChanged = 1;
    public static final int audioDidReset = 2;
    public static final int audioPlayStateChanged = 3;
    public static final int audioDidStarted = 4;
    public static final int newaudioloaded = 5;

    private static NotificationManager instance;
    /**
     * Event id to its observers, kept in registration order.
     */
    private final HashMap<Integer, ArrayList<Object>> observers = new HashMap<>();

    public static NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    public void addObserver(Object observer, int id) {
        ArrayList<Object> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        // Adding the same observer twice is ignored, so one removeObserver is enough.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void removeObserver(Object observer, int id) {
        ArrayList<Object> list = observers.get(id);
        if (list != null) {
            // Removing an observer that was never added does nothing.
            list.remove(observer);
        }
    }

    /**
     * Delivers the event right away on the calling thread. newaudioloaded goes to newSongLoaded
     * (args[0] is the new song); every other id goes to didReceivedNotification.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<Object> list = observers.get(id);
        if (list == null) {
            return;
        }
        // Iterates over a copy so observers may add or remove themselves while an event is
        // delivered.
        for (Object observer : new ArrayList<>(list)) {
            // Every registered observer must implement NotificationCenterDelegate; anything else
            // fails with ClassCastException here.
            NotificationCenterDelegate delegate = (NotificationCenterDelegate) observer;
            if (id == newaudioloaded) {
                delegate.newSongLoaded(args);
            } else {
                delegate.didReceivedNotification(id, args);
            }
        }
    }

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);

        void newSongLoaded(Object... args);
    }
}
