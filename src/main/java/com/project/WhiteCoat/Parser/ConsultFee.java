package com.project.WhiteCoat.Parser;

/**
 * The consultation and surcharge fees, as ParserHelper.parseConsultFee reads them.
 */
public class ConsultFee {
    private double surchargeFee;
    private double consultFee;

    /**
     * Surcharge comes before the consult fee; swapping the two doubles still compiles.
     */
    public ConsultFee(double surchargeFee, double consultFee) {
        this.surchargeFee = surchargeFee;
        this.consultFee = consultFee;
    }
}
