/*
 * Holds a list of point packages and a purchased flag, which Gson parses from the "packages" and
 * "is_purchase" keys. After parsing, mergePointPackageWithSkuDetails takes the billing library's
 * SkuDetails list and rewrites the packages list in place, so a list reference obtained earlier
 * from getPackages sees the merged result. A package matches a SKU when the SKU string equals the
 * package's productId. A matched package gets the store's price text, numeric amount, currency
 * code and description.
 */
package com.project.ui.screens.buypoint.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.SkuDetails;

public final class ListPointActionPacketVer2Response {
    @SerializedName("packages")
    @NotNull
    private ArrayList<PointActionPacket> packages;
    @SerializedName("is_purchase")
    private boolean isPurchased;

    @NotNull
    public final ArrayList<PointActionPacket> getPackages() {
        return this.packages;
    }

    public final boolean isPurchased() {
        return this.isPurchased;
    }

    public ListPointActionPacketVer2Response(@NotNull ArrayList<PointActionPacket> packages, boolean isPurchased) {
        Intrinsics.checkNotNullParameter(packages, "packages");
        this.packages = packages;
        this.isPurchased = isPurchased;
    }

    // Kotlin default-argument constructor: each mask bit selects the default for one parameter.
    public ListPointActionPacketVer2Response(ArrayList packages, boolean isPurchased, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new ArrayList() : packages, (mask & 2) != 0 ? false : isPurchased);
    }

    public ListPointActionPacketVer2Response() {
        // Mask 3 sets both bits, giving an empty package list and isPurchased false.
        this(null, false, 3, null);
    }

    // Keeps only the packages that have a matching SKU, filled with the store's price details.
    public final void mergePointPackageWithSkuDetails(@Nullable List<? extends SkuDetails> list) {
        // Collects matched packages in package order; a package with no matching SKU is left out.
        ArrayList<PointActionPacket> packageList = new ArrayList();
        if (list != null) {
            // Only indexes below the smaller of the two list sizes are visited; with 3 packages
            // and 2 SKUs, the package at index 2 is never examined and is dropped.
            int size = this.packages.size();
            if (list.size() < this.packages.size()) {
                size = list.size();
            }
            // An empty SKU list gives lastIndex -1, which skips the loop, so every package is
            // cleared.
            int lastIndex = size - 1;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    for (SkuDetails sku : list) {
                        PointActionPacket pointActionPacket = (PointActionPacket) this.packages.get(index);
                        Intrinsics.checkNotNullExpressionValue(pointActionPacket, "packages[i]");
                        PointActionPacket packet = pointActionPacket;
                        if (Intrinsics.areEqual(sku.getSku(), packet.getProductId())) {
                            String price = sku.getPrice();
                            Intrinsics.checkNotNullExpressionValue(price, "sku.price");
                            packet.setPrice(price);
                            // Micros are millionths of the currency unit, so 1990000 becomes 1.99.
                            packet.setAmount(((double) sku.getPriceAmountMicros()) / ((double) 1000000));
                            packet.setCurrency(sku.getPriceCurrencyCode().toString());
                            String description = sku.getDescription();
                            Intrinsics.checkNotNullExpressionValue(description, "sku.description");
                            packet.setDescription(description);
                            packageList.add(packet);
                            // Stops at the first SKU that matches, so each package index adds at
                            // most one entry.
                            break;
                        }
                    }
                    if (index == lastIndex) {
                        break;
                    }
                    index++;
                }
            }
        }
        // Clears and refills the existing list object rather than assigning a new one; a null SKU
        // list therefore leaves packages empty.
        this.packages.clear();
        this.packages.addAll(packageList);
    }

    public final void setPackages(@NotNull ArrayList<PointActionPacket> pointPackages) {
        Intrinsics.checkNotNullParameter(pointPackages, "<set-?>");
        this.packages = pointPackages;
    }

    public final void setPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }
}
