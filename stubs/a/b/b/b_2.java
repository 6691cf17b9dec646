package a.b.b;

import io.reactivex.disposables.Disposable;

/** Stand-in for RxJava's Disposable: holds the subscription that a_2 disposes. */
public final class b_2 {
    /**
     * Unlike RxJava's Disposable, this stub has no dispose() or isDisposed(); the held
     * subscription ends only through a_2.a().
     */
    final Disposable d;

    public b_2(Disposable d) {
        this.d = d;
    }
}
