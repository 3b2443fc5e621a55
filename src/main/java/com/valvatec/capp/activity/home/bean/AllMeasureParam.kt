/*
 * Holds measurement parameters as a tree: a list of per-content settings, one device-wide block
 * and a header. Each property is a val fixed by the constructor, and the nested types are plain
 * classes, so two instances compare equal only when they are the same object.
 */
package com.valvatec.capp.activity.home.bean

class AllMeasureParam(
    val contents: List<Content>,
    val device_param: DeviceParam,
    val header: Header
) {
    /**
     * k_b is typed Any, so code reading it must check or cast its runtime type first; the other
     * fields are integers or lists of small id/value holders.
     */
    class Content(
        val b: List<B>,
        val b_r: Int,
        val camera_lens: Int,
        val delta_y16: Int,
        val detector_param: DetectorParam,
        val distance: List<Distance>,
        val drift_cold_start_temp: Int,
        val emission: List<Emission>,
        val k: List<K>,
        val k_b: Any,
        val k_f: List<KF>,
        val k_j: Int,
        val measure_gear: Int,
        val measure_range: MeasureRange,
        val s_delta_y16: Int,
        val shutter_cold_start_temp: Int,
        val t_k: Int
    )

    class DeviceParam(
        val current_camera_lens: Int,
        val current_measure_gear: Int,
        val current_measure_range: CurrentMeasureRange,
        val gear_array: List<GearArray>,
        val lens_array: List<LensArray>,
        val range_array: List<RangeArray>
    )

    /**
     * B, Distance, Emission, K and KF share the id/value shape but are separate types, so a list
     * of one cannot stand in for another.
     */
    class B(
        val id: Int,
        val value: Int
    )

    class DetectorParam(
        val Int: Int,
        val fgid: Int,
        val gain: Int,
        val n45: Int,
        val vsk: Int
    )

    class Distance(
        val id: Int,
        val value: Int
    )

    class Emission(
        val id: Int,
        val value: Int
    )

    class K(
        val id: Int,
        val value: Int
    )

    class KF(
        val id: Int,
        val value: Int
    )

    class MeasureRange(
        val index: Int,
        val max: Int,
        val min: Int
    )

    class CurrentMeasureRange(
        val index: Int,
        val max: Int,
        val min: Int
    )

    class GearArray(
        val index: Int
    )

    class LensArray(
        val index: Int,
        val name: String
    )

    class RangeArray(
        val index: Int,
        val max: Int,
        val min: Int
    )

}
