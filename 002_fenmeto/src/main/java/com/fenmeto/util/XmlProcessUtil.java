/*
 * Converts between XML files and JAXB objects of a context path given as a package name. marshal
 * writes a formatted document to a file, and unmarshal parses through a namespace-aware SAX parser
 * and returns the value of the root JAXBElement. Failures are printed instead of thrown: marshal
 * returns without writing and unmarshal returns null, so callers must check for null.
 */
package com.fenmeto.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlProcessUtil {
	/**
	 * fit the XML files with the required formatted.
	 * @param packageInfo
	 * @param je
	 * @param file
	 */
	public static void marshal(String packageInfo, JAXBElement<?> je, File file) {
		try {
			// A new context is built for the named package on every call.
			JAXBContext jc = JAXBContext.newInstance(packageInfo);
			Marshaller marshaller = jc.createMarshaller();
			// Output is indented rather than written on a single line.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(je, file);
		} catch (PropertyException e) {
			e.printStackTrace();
		} catch (JAXBException e) {
			e.printStackTrace();
		}

	}
	/**
	 * fit the XML files with the required formatted.
	 * @param packageInfo
	 * @param je
	 * @param fileName
	 */

	public static void marshal(String packageInfo, JAXBElement<?> je, String fileName) {
		File file = new File(fileName);
		marshal(packageInfo, je, file);
	}

	@SuppressWarnings("unchecked")
	public static <T> T unmarshal(String packageInfo, File file) {
		// The stream is closed once read. A missing file gives null, not an exception.
		try (InputStream is = new FileInputStream(file)) {
			// The cast is unchecked; T is inferred from the caller's assignment.
			return (T)unmarshal(packageInfo, is);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T unmarshal(String packageInfo, InputStream is) {
		try {
			JAXBContext jc = JAXBContext.newInstance(packageInfo);
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			// external entities and DTDs are not resolved
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Wrapping the configured reader in a SAXSource makes the unmarshaller parse with it,
			// so the features set above apply.
			SAXSource source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(is));
			// The root must come back as a JAXBElement; any other result makes this cast throw
			// ClassCastException, which is not caught here.
			JAXBElement<T> je = (JAXBElement<T>) unmarshaller.unmarshal(source);
			return je.getValue();
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static <T> T unmarshal(String packageInfo, String fileName) {
		File file = new File(fileName);
		return (T) unmarshal(packageInfo, file);
	}
}
