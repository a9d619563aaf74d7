package it.seat.fe.mobile.glamoodroidmerchant.model.convert;

import java.text.DecimalFormat;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * questo converter definisce l'importo con sole due cifre decimali
 * 
 * alcune volte l'importo dal bo e' stringa
 * 
 * 
 */
public class DoubleConverter implements Converter<Double> {

	/**
	 * Pattern "##.00" keeps two decimals; some locales format with a comma, hence the replace
	 * before reparsing.
	 */
	private static final DecimalFormat decim = new DecimalFormat("##.00");

	@Override
	public Double read(InputNode node) throws Exception {
		// Any failure, including a null or non-numeric value, yields 0.0.
		Double d = 0.0;
		try {
			d = Double.parseDouble(node.getValue());
			// Rounds to two decimals, e.g. 12.345 becomes "12.35" and is parsed back to 12.35.
			String nuovo = decim.format(d).replace(",", ".");
			d = Double.parseDouble(nuovo);
		} catch (Exception e) {
			d = 0.;
		}
		return d;
	}

	/**
	 * Writing is a no-op, so this field is never serialised.
	 */
	@Override
	public void write(OutputNode node, Double value) throws Exception {
	}

	/**
	 * Zero prints as "0"; other values get two decimals, e.g. 0.5 gives ".50" since "##" forces no
	 * leading digit.
	 */
	public String format(Double number) {
		return (number != 0.) ? decim.format(number).replace(
				",", ".") : "0";
	}

}
