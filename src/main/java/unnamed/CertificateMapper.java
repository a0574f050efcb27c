/*
 * Declares one lookup from a given X509 certificate to a matching certificate, or null.
 */
package unnamed;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CertificateMapper
{
    @Nullable
    X509Certificate findCertificate(@NotNull X509Certificate cert);
}
