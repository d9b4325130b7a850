// Stand-in for the Mintegral ad SDK, an ad service that no registry here serves: it only lets
// the project's code run. Not the real SDK.
package com.mbridge.msdk.out;

/**
 * One frame of a campaign answer.
 */
public class Frame {
}
