package com.valvatec.capp.model;

import com.valvatec.modules.analyser.inter.AnalysersInterface;

/** A pair of measurement tools whose temperature difference (one minus other) is shown. */
public class AnalyserDeltaTemp {
    private final AnalysersInterface analyserOne;
    private final AnalysersInterface analyserOther;

    public AnalyserDeltaTemp(AnalysersInterface analyserOne, AnalysersInterface analyserOther) {
        this.analyserOne = analyserOne;
        this.analyserOther = analyserOther;
    }

    public AnalysersInterface getAnalyserOne() {
        return analyserOne;
    }

    public AnalysersInterface getAnalyserOther() {
        return analyserOther;
    }
}
