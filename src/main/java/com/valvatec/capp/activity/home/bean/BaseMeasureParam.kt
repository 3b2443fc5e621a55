/*
 * Holds base measurement parameters and a list of measurement curves; every nested type is a data
 * class, so copy and structural equality are generated.
 */
package com.valvatec.capp.activity.home.bean

class BaseMeasureParam(
    val contents: List<Content>,
    val header: Header,
    val measure_curves: List<MeasureCurve>
) {
    data class Content(
        val b: List<B>,
        val camera_lens: Int,
        val distance: List<Distance>,
        val index: Int,
        val k: List<K>,
        val k_f: Int,
        val measure_gear: Int,
        val measure_range: MeasureRange
    )

    /**
     * Generated equality compares curve_data by array identity, so equal bytes in separate arrays
     * differ; temp_max and temp_min are the only vars, and changing them changes hashCode.
     */
    data class MeasureCurve(
        val curve_data: ByteArray,
        val curve_length: Int,
        val gear: Int,
        val index: Int,
        val lens: Int,
        val tempRang: Int,
        var temp_max: Int,
        var temp_min: Int
    )

    data class B(
        val id: Int,
        val value: Int
    )

    data class Distance(
        val id: Int,
        val value: Int
    )

    data class K(
        val id: Int,
        val value: Int
    )

    data class MeasureRange(
        val index: Int,
        val max: Int,
        val min: Int
    )

}
