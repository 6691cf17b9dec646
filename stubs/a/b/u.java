package a.b;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import java.util.concurrent.Callable;

/** Stand-in for RxJava's Single under the name the code uses; hands the work on to RxJava 2. */
public final class u<T> {
    private final Single<T> s;

    private u(Single<T> s) {
        this.s = s;
    }

    public static <T> u<T> a(x<T> source) {
        // The emitter handed to the callback offers only success and error, unlike RxJava's
        // SingleEmitter, which also reports disposal.
        return new u<>(Single.create(e -> source.a(new v<>(e))));
    }

    public static <T> u<T> b(Callable<T> callable) {
        return new u<>(Single.fromCallable(callable));
    }

    public u<T> b(Scheduler scheduler) {
        return new u<>(s.subscribeOn(scheduler));
    }

    public u<T> a(Scheduler scheduler) {
        return new u<>(s.observeOn(scheduler));
    }

    public a.b.b.b_2 a(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return new a.b.b.b_2(s.subscribe(onSuccess, onError));
    }
}
