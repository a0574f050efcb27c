/*
 * Names the three login paths: Facebook, Mocom and Famu.
 */
package com.project.ui.screens.first.model;

public enum LoginType {
  LOGIN_FACEBOOK, LOGIN_MOCOM, LOGIN_FAMU
}
