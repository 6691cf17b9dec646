package a.b;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import java.util.concurrent.Callable;

/** Stand-in for RxJava's Observable under the name the code uses; hands the work on to RxJava 2. */
public final class m<T> {
    private final Observable<T> o;

    private m(Observable<T> o) {
        this.o = o;
    }

    public static <T> m<T> a(Callable<T> callable) {
        return new m<>(Observable.fromCallable(callable));
    }

    public m<T> b(Scheduler scheduler) {
        return new m<>(o.subscribeOn(scheduler));
    }

    public m<T> a(Scheduler scheduler) {
        return new m<>(o.observeOn(scheduler));
    }

    public a.b.b.b_2 a(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return new a.b.b.b_2(o.subscribe(onNext, onError));
    }
}
