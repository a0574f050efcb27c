/*
 * Holds the update-info-flag response as three integer flags that Gson reads from snake_case keys;
 * being primitives, any key missing from the reply stays 0. The getters and setters expose the
 * values without checking them.
 */
package com.project.ui.screens.splash.models.response;

import com.google.gson.annotations.SerializedName;

public final class GetUpdateInfoFlag {
  @SerializedName("finish_register_flag")
  private int finishRegisterFlag;

  @SerializedName("update_email_flag")
  private int updateEmailFlag;

  @SerializedName("verification_flag")
  private int verificationFlag;

  public final int getFinishRegisterFlag() {
    return this.finishRegisterFlag;
  }

  public final int getUpdateEmailFlag() {
    return this.updateEmailFlag;
  }

  public final int getVerificationFlag() {
    return this.verificationFlag;
  }

  public final void setFinishRegisterFlag(int finishRegisterFlag) {
    this.finishRegisterFlag = finishRegisterFlag;
  }

  public final void setUpdateEmailFlag(int updateEmailFlag) {
    this.updateEmailFlag = updateEmailFlag;
  }

  public final void setVerificationFlag(int verificationFlag) {
    this.verificationFlag = verificationFlag;
  }
}
