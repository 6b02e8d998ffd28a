package unnamed;

public final class CharPairCheck {
    // true when both chars fall in the same class modulo n
    public static boolean matches(char a, char b, int n) {
        return a % n == b % n;
    }
}
