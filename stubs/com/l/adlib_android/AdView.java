package com.l.adlib_android;

/**
 * Stand-in for the ad network's banner view. The ad service is not rebuilt; BrideviaActivity only
 * declares a field of this type.
 */
public class AdView {
}
