package com.elveza.commondev.utils;

public class RangeConvertUtils {
    /**
     * Maps v from the range [vStart, vEnd] onto [start, end], clamping values outside the range.
     */
    public static float convert(int start,int end,int vStart,int vEnd,int v){
        // Reversed source range: values above vStart clamp to start, and values below vEnd clamp
        // to end. This branch truncates the result.
        if(vStart > vEnd){
            if(v > vStart) return start;
            else if(v < vEnd) return end;
            else return (int)(end + (float)(v - vEnd)*(float)(start - end)/(vStart - vEnd));
        }else{
            if(v < vStart) return start;
            else if(v > vEnd) return end;
            else return start + (float)(v - vStart)*(float)(end - start)/(vEnd - vStart);
        }
    }

    public static float getPercent(int vStart,int vEnd,int v){

        // Unclamped; e.g. v 150 in 100..200 gives 0.5. Equal bounds give infinity or NaN.
        return (float)(v - vStart)/(vEnd - vStart);
    }
}
