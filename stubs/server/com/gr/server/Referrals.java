package com.gr.server;

/**
 * Part of the backend stand-in: the paths of one area of the app (see register).
 */
class Referrals {

    static void register(Backend b) {
    }
}
