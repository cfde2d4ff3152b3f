/*
 * The nested permission class gives custom permission strings the Manifest.permission.NAME form.
 */
package com.elveza.dd;

/**
 * 一些需要在Manifest里面定义的常量
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.elveza.dd.permission.JPUSH_MESSAGE";
    }
}
