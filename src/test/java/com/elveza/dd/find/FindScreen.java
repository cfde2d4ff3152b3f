package com.elveza.dd.find;

import com.elveza.dd.host.Phone;

/** The steps the find tests share: the app started on the find tab, a login through the login screen. */
final class FindScreen {

    private FindScreen() {
    }

    /** Starts the app and opens the find tab. */
    static Phone start() throws Exception {
        Phone phone = new Phone().boot();
        phone.step("tap 发现");
        return phone;
    }

    /** On the login screen a gate opened: logs in with a seed user's number and lands on the find tab. */
    static void login(Phone phone, String number) throws Exception {
        phone.step("type phone_num " + number);
        phone.step("type password 123456");
        phone.step("tap login");
        phone.step("tap 发现");
    }
}
