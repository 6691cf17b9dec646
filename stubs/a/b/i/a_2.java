package a.b.i;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for RxJava's Schedulers: b() computation, c() io. */
public final class a_2 {
    public static Scheduler b() {
        return Schedulers.computation();
    }

    public static Scheduler c() {
        return Schedulers.io();
    }
}
