package cn.priravex.bean;

import java.io.Serializable;

/**
 * Latest privacy agreement version (answer of the privacy-latest call). No member of it is read by the app.
 */
public class PrivacyLatestBean implements Serializable {
}
