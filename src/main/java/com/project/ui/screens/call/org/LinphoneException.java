/*
 * A checked exception with a message, a cause, both or neither; each constructor passes its
 * arguments straight to Exception.
 */
package com.project.ui.screens.call.org;

public class LinphoneException extends Exception
{

    public LinphoneException()
    {
        super();
    }

    public LinphoneException(String s)
    {
        super(s);
    }

    public LinphoneException(Throwable throwable)
    {
        super(throwable);
    }

    public LinphoneException(String s, Throwable throwable)
    {
        super(s, throwable);
    }

}
