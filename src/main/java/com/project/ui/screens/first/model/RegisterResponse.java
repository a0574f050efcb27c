/*
 * Has no fields or methods, so it holds no response data.
 */
package com.project.ui.screens.first.model;

public final class RegisterResponse {
}
