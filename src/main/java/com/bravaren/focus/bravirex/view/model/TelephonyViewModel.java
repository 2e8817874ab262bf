/*
 * Plain data holder for a user's and device's telephony registration state plus a role, name and
 * phone number, with no behaviour of its own.
 */
package com.bravaren.focus.bravirex.view.model;

public class TelephonyViewModel {
  public boolean canUserRegisterToRole;
  public boolean isDeviceRegisteredToFlight;
  public boolean isUserRegisteredToFlight;
  public boolean isUserRegisteredToRole;
  public boolean isRegistrationPending;
  public boolean isLandLine;
  public String roleName;
  public String name;
  public String phoneNumber;
}
