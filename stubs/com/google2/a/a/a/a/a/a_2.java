package com.google2.a.a.a.a.a;

/** Stand-in for the error reporter: prints the stack trace. */
public final class a_2 {
    public static void a(Throwable throwable) {
        throwable.printStackTrace();
    }
}
