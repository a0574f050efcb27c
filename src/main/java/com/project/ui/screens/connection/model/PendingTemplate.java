/*
 * Immutable holder that pairs a template with the id and name of a user. All three values are
 * required non-null and are set once in the constructor, and each has its own getter.
 */
package com.project.ui.screens.connection.model;

import com.project.ui.screens.template.model.response.Template;

import org.jetbrains.annotations.NotNull;

public final class PendingTemplate {
   @NotNull
   private final Template template;
   @NotNull
   private final String userId;
   @NotNull
   private final String userName;


   @NotNull
   public final Template getTemplate() {
      return this.template;
   }

   @NotNull
   public final String getUserId() {
      return this.userId;
   }

   public PendingTemplate(@NotNull Template template, @NotNull String userId, @NotNull String userName) {
      super();
      this.template = template;
      this.userId = userId;
      this.userName = userName;
   }

   @NotNull
   public final String getUserName() {
      return userName;
   }
}
