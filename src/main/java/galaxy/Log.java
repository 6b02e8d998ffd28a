/*
 * Prints each given string as one line on standard output.
 */
package galaxy;

public final class Log {
    public static void sout(String s) {
        System.out.println(s);
    }
}
