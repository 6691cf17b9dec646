package a.b;

/** Stand-in for RxJava's SingleOnSubscribe: the callback of u.a. */
public interface x<T> {
    void a(v<T> emitter) throws Exception;
}
