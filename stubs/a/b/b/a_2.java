package a.b.b;

import io.reactivex.disposables.CompositeDisposable;

/** Stand-in for RxJava's CompositeDisposable: a(b_2) adds, a() disposes all. */
public final class a_2 {
    private final CompositeDisposable c = new CompositeDisposable();

    public void a(b_2 disposable) {
        c.add(disposable.d);
    }

    public void a() {
        c.dispose();
    }
}
