/*
 * Five named load states covering load-more and refresh phases.
 */
package com.selneria.yuikemallanlib.control;

public enum LoadStatus {
    status0_ideal,
    status1_readyfor_loadingmore,
    status2_loadingmore,
    status3_readyfor_freshing,
    status4_freshing
}
