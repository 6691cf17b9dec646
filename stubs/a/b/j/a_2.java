package a.b.j;

import io.reactivex.subjects.BehaviorSubject;

/** Stand-in for RxJava's BehaviorSubject: a_(T) is onNext; subscribers read it through s. */
public final class a_2<T> {
    public final BehaviorSubject<T> s = BehaviorSubject.create();

    public void a_(T value) {
        s.onNext(value);
    }
}
