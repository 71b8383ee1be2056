/*
 * Empty marker interface; QRCameraFragment.onDetach checks whether its activity implements it.
 */
package com.evmera.education;

public interface FragmentHost
{
}
