/*
 * Runs a Runnable as background work and returns the handle of its subscription.
 */
package media.audioplayer.musicplayer.mp3player.tasks;

import a.b.u;

public class BackgroundTasks {
    /** Runs the work on the io scheduler; an error is printed. */
    public static a.b.b.b_2 run(Runnable work) {
        // The lambda returns true only so the Runnable fits a callable; the value is dropped.
        return u.b(() -> {
            work.run();
            return true;
        }).b(a.b.i.a_2.c()).a(done -> {
        }, com.google2.a.a.a.a.a.a_2::a);
    }
}
