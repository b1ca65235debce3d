/*
 * Decides whether a purchase's signed data and signature are valid, answering true or false.
 */
package ru.pelraro.games.mobile.payments.security;

public interface Verifier {

	boolean verify(String signedData, String signature);
}
