/*
 * Computes points on a cubic Bezier curve for property animations: the animator supplies the start
 * point, end point and fraction t, while the two control points are fixed when the evaluator is
 * built, so one evaluator gives one curve shape.
 */
package com.solmera.xyclient.xytv.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线估值器
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF pointF1;
    private PointF pointF2;

    /**
     * 主要是这个构造函数，两个控制点
     * @param pointF1
     * @param pointF2
     */
    public BezierEvaluator(PointF pointF1, PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // These are the cubic weights (1-t)^3, 3(1-t)^2t, 3(1-t)t^2 and t^3; at t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125, which sum to 1, so t = 0 gives the start point and t = 1
        // gives the end point.
        float oneMinusT = 1.0f - t;
        PointF pointF = new PointF();
        pointF.x = oneMinusT * oneMinusT * oneMinusT * startValue.x +
                3 * oneMinusT * oneMinusT * t * pointF1.x +
                3 * oneMinusT * t * t * pointF2.x +
                t * t * t * endValue.x;
        pointF.y = oneMinusT * oneMinusT * oneMinusT * startValue.y +
                3 * oneMinusT * oneMinusT * t * pointF1.y +
                3 * oneMinusT * t * t * pointF2.y +
                t * t * t * endValue.y;
        return pointF;
    }
}
