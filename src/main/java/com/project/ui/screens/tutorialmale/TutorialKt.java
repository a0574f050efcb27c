/*
 * Declares an empty class with no fields or methods.
 */
package com.project.ui.screens.tutorialmale;

public final class TutorialKt {
}
