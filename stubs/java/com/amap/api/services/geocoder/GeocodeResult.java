/*
 * Stand-in for the AMap search SDK (services; today's served versions lack these classes and it
 * needs the vendor's servers): an address-to-point result (no such
 * search is made here; the type is only named by the listener).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
