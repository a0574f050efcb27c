/*
 * Callbacks a tutorial uses to notify the screen hosting it.
 */
package com.project.ui.screens.tutorial;

public interface TutorialHandle {
    void updateAccessPages();

    void clickLastTutorial();
}
