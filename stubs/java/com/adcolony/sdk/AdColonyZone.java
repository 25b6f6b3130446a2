// Plain stand-in for the AdColony SDK (not served as a jar): the zone of an unfilled request
package com.adcolony.sdk;

public class AdColonyZone {
}
