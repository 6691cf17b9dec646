package a.b;

import io.reactivex.SingleEmitter;

/** Stand-in for RxJava's SingleEmitter: a(T) is onSuccess, a(Throwable) onError. */
public final class v<T> {
    private final SingleEmitter<T> e;

    v(SingleEmitter<T> e) {
        this.e = e;
    }

    public void a(T value) {
        e.onSuccess(value);
    }

    public void a(Throwable error) {
        e.onError(error);
    }
}
