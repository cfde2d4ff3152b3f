package com.elveza.commondev.ui.helper;

/**
 * The sign follows x1*y2 - y1*x2. For example, (1,0) with (0,1) gives 1, swapped gives -1, and
 * parallel (2,2) with (1,1) gives 0.
 */
public class GeometryUtils {
    /**
     * 计算两个向量的叉乘，并根据结果的正负值判断向量的方向关系
     *
     * @param x1 第一个向量的x分量
     * @param y1 第一个向量的y分量
     * @param x2 第二个向量的x分量
     * @param y2 第二个向量的y分量
     * @return 如果两个向量的叉乘结果为正数，返回true；否则返回false
     */
    public static boolean crossPositive(float x1, float y1, float x2, float y2) {
        // 计算两个向量的叉乘
        float cross = x1 * y2 - y1 * x2;
        return cross > 0;
    }

    /**
     * 判断两个向量的叉积是否非负
     *
     * 输入的两个向量由他们的坐标x1, y1和x2, y2表示。叉积的计算公式为x1*y2 - y1*x2。
     * 如果叉积非负（即大于或等于0），则函数返回true；否则返回false。
     *
     * @param x1 第一个向量的x分量。
     * @param y1 第一个向量的y分量。
     * @param x2 第二个向量的x分量。
     * @param y2 第二个向量的y分量。
     * @return 如果两个向量的叉积非负，返回true；否则返回false。
     */
    public static boolean crossNonNegative(float x1, float y1, float x2, float y2) {
        // 计算叉积
        float cross = x1 * y2 - y1 * x2;
        // 判断叉积是否非负
        return cross >= 0;
    }


    /**
     * 计算两个向量的叉乘是否小于0。
     * <p>
     * 此方法通过计算两个向量的叉乘，来判断它们在二维空间中的位置关系。
     * 叉乘的结果为负数表示向量沿顺时针方向旋转，为零表示向量平行，为正数表示逆时针旋转。
     *
     * @param x1 第一个向量的x分量
     * @param y1 第一个向量的y分量
     * @param x2 第二个向量的x分量
     * @param y2 第二个向量的y分量
     * @return 如果两个向量的叉乘小于0，则返回true；否则返回false。
     */
    public static boolean crossNegative(float x1, float y1, float x2, float y2) {
        // 计算叉乘，并判断是否小于0
        return x1 * y2 - y1 * x2 < 0;
    }

    /**
     * 判断两个比例是否相等。
     * 该方法通过比较两个比值的绝对差值来判断它们是否足够接近，以认为它们是相等的。
     * 主要用于处理浮点数精度问题。
     *
     * @param x1 第一个数值。
     * @param y1 第一个数值的基准。
     * @param x2 第二个数值。
     * @param y2 第二个数值的基准。
     * @return 如果两个比例足够接近，认为它们是相等的，则返回true；否则返回false。
     */
    public static boolean ratioEquals(float x1, float y1, float x2, float y2) {
        // The tolerance is an absolute 0.1 on the quotients. For example, 16/9≈1.778 against
        // 4/3≈1.333 is false. If y1 or y2 is 0, a quotient is infinite or NaN and the result is
        // false.
        return Math.abs(x1 / y1 - x2 / y2) < 0.1;
    }
}
