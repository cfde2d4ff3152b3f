package com.elveza.dd.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on a phone, run by ./start: boots the app through Phone, then performs the steps
 * in dd.steps (separated by a newline or ';') and prints the screen after the start and after each
 * step. It tests nothing; it fails only on a step it cannot perform.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Phone phone = new Phone().boot();
        System.out.println(phone.screen());
        for (String step : System.getProperty("dd.steps", "").split("[;\n]")) {
            if (!step.trim().isEmpty()) {
                System.out.println("> " + step.trim());
                phone.step(step);
                System.out.println(phone.screen());
            }
        }
    }
}
