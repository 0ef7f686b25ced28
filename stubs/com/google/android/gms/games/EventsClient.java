/*
 * Stand-in for Play Games' EventsClient. Counts of the signed-in player's events are kept in
 * memory; loading answers them, or fails with SIGN_IN_REQUIRED when no one is signed in.
 */
package com.google.android.gms.games;

import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventsClient {
    private static final Map<String, Long> counts = new LinkedHashMap<>();

    public void increment(String eventId, int amount) {
        if (PlayGames.player() != null) {
            counts.put(eventId, count(eventId) + amount);
        }
    }

    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        // Lists only events incremented in this process, in first-increment order, whereas Play
        // Games lists every event configured for the game.
        return loadByIds(forceReload, counts.keySet().toArray(new String[0]));
    }

    public Task<AnnotatedData<EventBuffer>> loadByIds(boolean forceReload, String... eventIds) {
        if (PlayGames.player() == null) {
            return PlayGames.signInRequired();
        }
        List<Event> events = new ArrayList<>();
        for (String id : eventIds) {
            events.add(new Event(id, count(id)));
        }
        return Task.forResult(new AnnotatedData<>(new EventBuffer(events)));
    }

    private static long count(String eventId) {
        Long value = counts.get(eventId);
        return value == null ? 0 : value;
    }
}
