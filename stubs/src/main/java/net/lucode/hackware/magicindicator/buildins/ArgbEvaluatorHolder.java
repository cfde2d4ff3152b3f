package net.lucode.hackware.magicindicator.buildins;

/**
 * Stand-in for MagicIndicator's ArgbEvaluatorHolder: blends two ARGB colours channel by channel.
 */
public class ArgbEvaluatorHolder {
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >>> shift) & 0xff;
            int end = (endValue >>> shift) & 0xff;
            result |= ((int) (start + (end - start) * fraction + 0.5f) & 0xff) << shift;
        }
        return result;
    }
}
