package com.brinorix.android.block;

interface SubBoxDelegateRunner {
    void run(String id, SubBoxDelegate subBoxDelegate);
}
