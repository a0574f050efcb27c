package unnamed

import com.project.ui.screens.region.model.Region
import com.project.ui.screens.region.model.RegionGroup

/**
 * The regions users live in: the 47 prefectures of Japan in their usual order (codes 1 to 47,
 * as the prefecture codes run), grouped by area. 0 or -1 means no region was set.
 */
class RegionFormatter {

    /** The name of a region, "" when the code is none. */
    fun format(newRegion: Int?): String = getRegionName(newRegion ?: NO_REGION)

    fun formatRegion(regionId: Int?): String = getRegionName(regionId ?: NO_REGION)

    fun getRegionName(regionId: Int): String = PREFECTURES.getOrNull(regionId - 1)?.second.orEmpty()

    /** A new Region for [regionId]; an empty one when the code is none. */
    fun findRegion(regionId: Int): Region {
        val prefecture = PREFECTURES.getOrNull(regionId - 1) ?: return Region()
        return Region(regionId, prefecture.first, prefecture.second)
    }

    /** Every area with its regions, each a new object so screens can mark them freely. */
    fun getAllGroups(): ArrayList<RegionGroup> {
        val groups = ArrayList<RegionGroup>()
        for ((name, codes) in GROUPS) {
            val group = RegionGroup()
            group.name = name
            codes.forEach { group.region.add(findRegion(it)) }
            groups.add(group)
        }
        return groups
    }

    /** The regions of the given codes, unknown codes left out. */
    fun parseSelected(regionIds: IntArray?): ArrayList<Region> {
        val regions = ArrayList<Region>()
        regionIds?.forEach { if (PREFECTURES.getOrNull(it - 1) != null) regions.add(findRegion(it)) }
        return regions
    }

    fun joinRegionIds(regionIds: IntArray?, separator: String): String = regionIds?.joinToString(separator).orEmpty()

    /** The names of [regions] as "(a,b)" with the given brackets; "" for none. */
    fun formatRegions(regions: List<Region>, prefix: String, separator: String, suffix: String): String {
        if (regions.isEmpty()) return ""
        return regions.joinToString(separator, prefix, suffix) { it.name.orEmpty() }
    }

    companion object {
        const val NO_REGION = -1

        private val PREFECTURES: List<Pair<String, String>> = listOf(
                "hokkaido" to "Hokkaido", "aomori" to "Aomori", "iwate" to "Iwate", "miyagi" to "Miyagi",
                "akita" to "Akita", "yamagata" to "Yamagata", "fukushima" to "Fukushima", "ibaraki" to "Ibaraki",
                "tochigi" to "Tochigi", "gunma" to "Gunma", "saitama" to "Saitama", "chiba" to "Chiba",
                "tokyo" to "Tokyo", "kanagawa" to "Kanagawa", "niigata" to "Niigata", "toyama" to "Toyama",
                "ishikawa" to "Ishikawa", "fukui" to "Fukui", "yamanashi" to "Yamanashi", "nagano" to "Nagano",
                "gifu" to "Gifu", "shizuoka" to "Shizuoka", "aichi" to "Aichi", "mie" to "Mie",
                "shiga" to "Shiga", "kyoto" to "Kyoto", "osaka" to "Osaka", "hyogo" to "Hyogo",
                "nara" to "Nara", "wakayama" to "Wakayama", "tottori" to "Tottori", "shimane" to "Shimane",
                "okayama" to "Okayama", "hiroshima" to "Hiroshima", "yamaguchi" to "Yamaguchi", "tokushima" to "Tokushima",
                "kagawa" to "Kagawa", "ehime" to "Ehime", "kochi" to "Kochi", "fukuoka" to "Fukuoka",
                "saga" to "Saga", "nagasaki" to "Nagasaki", "kumamoto" to "Kumamoto", "oita" to "Oita",
                "miyazaki" to "Miyazaki", "kagoshima" to "Kagoshima", "okinawa" to "Okinawa")

        private val GROUPS: List<Pair<String, IntRange>> = listOf(
                "Hokkaido" to 1..1, "Tohoku" to 2..7, "Kanto" to 8..14, "Chubu" to 15..23,
                "Kinki" to 24..30, "Chugoku" to 31..35, "Shikoku" to 36..39, "Kyushu / Okinawa" to 40..47)
    }
}
