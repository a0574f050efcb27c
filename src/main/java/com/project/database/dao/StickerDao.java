/*
 * Declares operations on StickerCategory rows keyed by a category id string: list and count all,
 * look up, update or delete one by id, and insert one or many, returning row ids.
 */
package com.project.database.dao;

import com.project.database.entities.StickerCategory;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StickerDao {

    @NotNull
    public List<StickerCategory> selectAll();

    /** Null when no row has the category id. */
    @Nullable
    public StickerCategory selectByCatId(@NotNull String value);

    public int update(@NotNull StickerCategory stickerCategory);

    public int count();

    public int deleteByCatId(@NotNull String value);

    public long insert(@NotNull StickerCategory stickerCategory);

    @NotNull
    public long[] insertAll(@NotNull StickerCategory[] stickerCategories);

}
