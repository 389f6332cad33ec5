/*
 * Turns an XML ordering-summary string into a tree of nested bean objects using Apache Commons
 * Digester rules keyed by element path. getOrderSummaryDigester sets up a SAX parser, registers
 * object-create, bean-property-setter and set-next rules for each path, then parses the string. As
 * elements open, matching objects are pushed onto the Digester stack. As they close, text fields
 * are copied into the top object and each child is handed to its parent's add method. If anything
 * throws, the error is logged and the empty OrderingSummary created at the start is returned.
 */
package com.pelvatix.myverizon.digester;

import com.pelvatix.myverizon.base.BillPayBase;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.digester.Digester;

public class OrderSummaryDigester {
	/**
	 * Log tag passed to both error calls in getOrderSummaryDigester.
	 */
	private static final String TAG = "OrderSummaryDigester";

	/**
	 * Root bean for the orderingsummary element; Digester returns it from parse because it is the
	 * first object pushed, and no set-next rule attaches it to anything.
	 */
	public static class OrderingSummary {
		/**
		 * One entry per telephones element, so a document with two telephones wrappers yields two
		 * entries here rather than one merged list.
		 */
		private ArrayList<Telephones> telephones = new ArrayList<Telephones>();

		public void addTelephones(Telephones tele) {
			telephones.add(tele);
		}

		/**
		 * Returns the live list rather than a copy, so callers that modify it change the summary
		 * itself.
		 */
		public ArrayList<Telephones> getTelephones() {
			return telephones;
		}
	}

	/**
	 * Wrapper matching the telephones element; it exists only so the set-next rule on that path
	 * has a parent to call addTelephone on.
	 */
	public static class Telephones {
		private ArrayList<Telephone> telephone = new ArrayList<Telephone>();

		public void addTelephone(Telephone tele) {
			this.telephone.add(tele);
		}

		public ArrayList<Telephone> getTelephone() {
			return telephone;
		}
	}

	/**
	 * Holds one list per child section of a telephone element; each list receives the section's
	 * wrapper object when that section's closing tag is reached.
	 */
	public static class Telephone {
		private ArrayList<Fttpservices> fttpservices = new ArrayList<Fttpservices>();
		private ArrayList<LocalServices> localServices = new ArrayList<LocalServices>();
		private ArrayList<DslServices> dslServices = new ArrayList<DslServices>();
		private ArrayList<Features> features = new ArrayList<Features>();
		private ArrayList<MiscServices> miscServices = new ArrayList<MiscServices>();
		private ArrayList<Packages> packages = new ArrayList<Packages>();

		public void addFttpservices(Fttpservices fttpservices) {
			this.fttpservices.add(fttpservices);
		}

		public void addLocalServices(LocalServices localServices) {
			this.localServices.add(localServices);
		}

		public void addDslServices(DslServices dslServices) {
			this.dslServices.add(dslServices);
		}

		public void addFeatures(Features features) {
			this.features.add(features);
		}

		public void addMiscServices(MiscServices miscServices) {
			this.miscServices.add(miscServices);
		}

		public void addPackages(Packages packages) {
			this.packages.add(packages);
		}

		public ArrayList<Fttpservices> getFttpservices() {
			return this.fttpservices;
		}

		public ArrayList<DslServices> getDslServices() {

			return this.dslServices;
		}

		public ArrayList<LocalServices> getLocalServices() {
			return this.localServices;
		}

		public ArrayList<Features> getFeatures() {
			return this.features;
		}

		public ArrayList<MiscServices> getMiscServices() {
			return this.miscServices;
		}

		public ArrayList<Packages> getPackages() {
			return this.packages;
		}

	}

	/**
	 * Container for fttpservices; the Fttp items inside it are added by the set-next rule on the
	 * fttp path.
	 */
	public static class Fttpservices {
		private ArrayList<Fttp> fttp = new ArrayList<Fttp>();

		public void addFttp(Fttp fttp) {
			this.fttp.add(fttp);
		}

		public ArrayList<Fttp> getFttp() {
			return this.fttp;
		}
	}

	/**
	 * Leaf bean filled by bean-property-setter rules, one per child element; a child whose name
	 * has no rule is ignored.
	 */
	public static class Fttp {
		/**
		 * Every text field starts as the empty string, so a missing child element leaves "" rather
		 * than null; for example, an fttp with only a product child keeps hc_id as "".
		 */
		private String product = "";
		private String hc_id = "";
		private String hc_category = "";
		private String hc_sub_category = "";
		private String prodtype = "";
		private String prodtype_value = "";

		public void setProduct(String product) {
			this.product = product;
		}

		public String getProduct() {
			return this.product;
		}

		public void setHc_id(String hc_id) {
			this.hc_id = hc_id;
		}

		public String getHc_id() {
			return this.hc_id;
		}

		public void setHc_category(String hc_category) {
			this.hc_category = hc_category;
		}

		public String getHc_category() {
			return this.hc_category;
		}

		public void setHc_sub_category(String hc_sub_category) {
			this.hc_sub_category = hc_sub_category;
		}

		public String getHc_sub_category() {
			return this.hc_sub_category;
		}

		public void setProdtype(String prodtype) {
			this.prodtype = prodtype;
		}

		public String getProdtype() {
			return this.prodtype;
		}

		public void setProdtype_value(String prodtype_value) {
			this.prodtype_value = prodtype_value;
		}

		public String getProdtype_value() {
			return this.prodtype_value;
		}
	}

	/**
	 * Container used both directly under telephone and inside a package; the full-path patterns
	 * keep the two placements apart.
	 */
	public static class LocalServices {
		private ArrayList<LocalService> localService = new ArrayList<LocalService>();

		public void addLocalService(LocalService localService) {
			this.localService.add(localService);
		}

		public ArrayList<LocalService> getLocalService() {
			return this.localService;
		}
	}

	/**
	 * Only product and hc_id are mapped for localservice; other children of that element are
	 * dropped.
	 */
	public static class LocalService {
		private String product = "";
		private String hc_id = "";

		public void setProduct(String product) {
			this.product = product;
		}

		public String getProduct() {
			return this.product;
		}

		public void setHc_id(String hc_id) {
			this.hc_id = hc_id;
		}

		public String getHc_id() {
			return this.hc_id;
		}
	}

	/**
	 * Container for dslservices; receives Dsl beans through addDsl.
	 */
	public static class DslServices {
		private ArrayList<Dsl> dsl = new ArrayList<Dsl>();

		public void addDsl(Dsl dsl) {
			this.dsl.add(dsl);
		}

		public ArrayList<Dsl> getDsl() {
			return this.dsl;
		}
	}

	/**
	 * Filled from four child elements; the property name given to each rule, such as
	 * hc_sub_category, resolves to the matching setter, here setHc_sub_category.
	 */
	public static class Dsl {
		private String product = "";
		private String hc_id = "";
		private String hc_category = "";
		private String hc_sub_category = "";

		public void setProduct(String product) {
			this.product = product;
		}

		public String getProduct() {
			return this.product;
		}

		public void setHc_id(String hc_id) {
			this.hc_id = hc_id;
		}

		public String getHc_id() {
			return this.hc_id;
		}

		public void setHc_category(String hc_category) {
			this.hc_category = hc_category;
		}

		public String getHc_category() {
			return this.hc_category;
		}

		public void setHc_sub_category(String hc_sub_category) {
			this.hc_sub_category = hc_sub_category;
		}

		public String getHc_sub_category() {
			return this.hc_sub_category;
		}
	}

	/**
	 * Container for features at either nesting level, filled through addFeature.
	 */
	public static class Features {
		private ArrayList<Feature> feature = new ArrayList<Feature>();

		public void addFeature(Feature feature) {
			this.feature.add(feature);
		}

		public ArrayList<Feature> getFeature() {
			return this.feature;
		}
	}

	/**
	 * Same two-field shape as LocalService and MiscService, but reached by its own feature paths.
	 */
	public static class Feature {
		private String product = "";
		private String hc_id = "";

		public void setProduct(String product) {
			this.product = product;
		}

		public String getProduct() {
			return this.product;
		}

		public void setHc_id(String hc_id) {
			this.hc_id = hc_id;
		}

		public String getHc_id() {
			return this.hc_id;
		}
	}

	/**
	 * Container for miscservices, filled through addMiscService.
	 */
	public static class MiscServices {
		private ArrayList<MiscService> miscService = new ArrayList<MiscService>();

		public void addMiscService(MiscService miscService) {
			this.miscService.add(miscService);
		}

		public ArrayList<MiscService> getMiscService() {
			return this.miscService;
		}
	}

	public static class MiscService {
		private String product = "";
		private String hc_id = "";

		public void setProduct(String product) {
			this.product = product;
		}

		public String getProduct() {
			return this.product;
		}

		public void setHc_id(String hc_id) {
			this.hc_id = hc_id;
		}

		public String getHc_id() {
			return this.hc_id;
		}
	}

	/**
	 * Container for the packages element; each package child becomes a Packagee.
	 */
	public static class Packages {
		private ArrayList<Packagee> packagee = new ArrayList<Packagee>();

		public void addPackagee(Packagee packagee) {
			this.packagee.add(packagee);
		}

		public ArrayList<Packagee> getPackagee() {
			return this.packagee;
		}
	}

	/**
	 * Built from a package element, and unlike the other leaf beans it also nests its own
	 * localservices and features sections.
	 */
	public static class Packagee {
		private String product = "";
		private String hc_id = "";
		/**
		 * These lists are filled only by the package-level localservices and features rules, never
		 * by the telephone-level ones.
		 */
		private ArrayList<LocalServices> localServices = new ArrayList<LocalServices>();
		private ArrayList<Features> features = new ArrayList<Features>();

		public void setProduct(String product) {
			this.product = product;
		}

		public String getProduct() {
			return this.product;
		}

		public void setHc_id(String hc_id) {
			this.hc_id = hc_id;
		}

		public String getHc_id() {
			return this.hc_id;
		}

		public void addLocalServices(LocalServices localServices) {
			this.localServices.add(localServices);
		}

		public void addFeatures(Features features) {
			this.features.add(features);
		}

		public ArrayList<LocalServices> getLocalServices() {
			return this.localServices;
		}

		public ArrayList<Features> getFeatures() {
			return this.features;
		}
	}

	/**
	 * Builds a fresh parser and Digester on every call, so no parsing state carries over between
	 * calls.
	 */
	public static OrderingSummary getOrderSummaryDigester(String strBillInfo) {
		// Pre-created so the method still returns an object when parsing fails before assignment.
		OrderingSummary summary = new OrderingSummary();

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespace awareness on, the Digester matches on local element names, so the
			// plain patterns below still match.
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			// setFeature can throw when the underlying parser does not recognise a feature; the
			// inner catch lets parsing continue with that parser's defaults.
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// the platform parser may not support these features
			}
			SAXParser parser = factory.newSAXParser();
			// The Digester wraps the configured parser instead of building its own, so the feature
			// settings above take effect.
			Digester d = new Digester(parser);
			// Every pattern below is a full path from this root, so an element only matches where
			// its exact ancestry appears.
			d.addObjectCreate("orderingsummary", OrderingSummary.class);
			d.addObjectCreate("orderingsummary/telephones", Telephones.class);
			d.addObjectCreate("orderingsummary/telephones/telephone",
					Telephone.class);

			d.addObjectCreate(
					"orderingsummary/telephones/telephone/dslservices",
					DslServices.class);
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/dslservices/dsl",
					Dsl.class);
			// The property setters fire when the element closes, using its body text, and act on
			// the object currently on top of the stack, here the Dsl.
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/dslservices/dsl/hc_id",
					"hc_id");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/dslservices/dsl/product",
					"product");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/dslservices/dsl/hc_category",
					"hc_category");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/dslservices/dsl/hc_sub_category",
					"hc_sub_category");
			// For a shared pattern, the Digester runs end handlers in reverse order of
			// registration, so this set-next runs before the object-create rule pops the Dsl; the
			// Dsl is still on top and DslServices is beneath it to receive addDsl.
			d.addSetNext(
					"orderingsummary/telephones/telephone/dslservices/dsl",
					"addDsl");
			// Attaches the finished DslServices to the Telephone beneath it; without this line the
			// parsed dsl data would be built and then discarded.
			d.addSetNext(
					"orderingsummary/telephones/telephone/dslservices",
					"addDslServices");

			d.addObjectCreate("orderingsummary/telephones/telephone/packages",
					Packages.class);
			// The package element maps to the Packagee class; the property setters that follow act
			// on it.
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/packages/package",
					Packagee.class);
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/packages/package/hc_id",
					"hc_id");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/packages/package/product",
					"product");

			// Rules for localservices nested in a package; a telephone-level localservices element
			// does not match this longer path.
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/packages/package/localservices",
					LocalServices.class);
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/packages/package/localservices/localservice",
					LocalService.class);
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/packages/package/localservices/localservice/product",
					"product");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/packages/package/localservices/localservice/hc_id",
					"hc_id");

			// Adds each LocalService to the package-level LocalServices, which the next rule then
			// hands to Packagee.addLocalServices.
			d.addSetNext(
					"orderingsummary/telephones/telephone/packages/package/localservices/localservice",
					"addLocalService");
			d.addSetNext(
					"orderingsummary/telephones/telephone/packages/package/localservices",
					"addLocalServices");

			d.addObjectCreate(
					"orderingsummary/telephones/telephone/packages/package/features",
					Features.class);
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/packages/package/features/feature",
					Feature.class);
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/packages/package/features/feature/product",
					"product");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/packages/package/features/feature/hc_id",
					"hc_id");
			d.addSetNext(
					"orderingsummary/telephones/telephone/packages/package/features/feature",
					"addFeature");
			d.addSetNext(
					"orderingsummary/telephones/telephone/packages/package/features",
					"addFeatures");

			// The package rules close from the inside out: a Packagee goes to Packages, then the
			// Packages goes to the Telephone through addPackages.
			d.addSetNext(
					"orderingsummary/telephones/telephone/packages/package",
					"addPackagee");
			d.addSetNext(
					"orderingsummary/telephones/telephone/packages",
					"addPackages");

			// Telephone-level localservices, attached through Telephone.addLocalServices rather
			// than the Packagee method of the same name.
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/localservices",
					LocalServices.class);
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/localservices/localservice",
					LocalService.class);
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/localservices/localservice/hc_id",
					"hc_id");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/localservices/localservice/product",
					"product");
			d.addSetNext(
					"orderingsummary/telephones/telephone/localservices/localservice",
					"addLocalService");
			d.addSetNext(
					"orderingsummary/telephones/telephone/localservices",
					"addLocalServices");

			d.addObjectCreate(
					"orderingsummary/telephones/telephone/features",
					Features.class);
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/features/feature",
					Feature.class);
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/features/feature/product",
					"product");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/features/feature/hc_id",
					"hc_id");
			d.addSetNext(
					"orderingsummary/telephones/telephone/features/feature",
					"addFeature");
			d.addSetNext(
					"orderingsummary/telephones/telephone/features", "addFeatures");

			d.addObjectCreate(
					"orderingsummary/telephones/telephone/miscservices",
					MiscServices.class);
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/miscservices/miscservice",
					MiscService.class);
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/miscservices/miscservice/product",
					"product");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/miscservices/miscservice/hc_id",
					"hc_id");
			d.addSetNext(
					"orderingsummary/telephones/telephone/miscservices/miscservice",
					"addMiscService");
			d.addSetNext(
					"orderingsummary/telephones/telephone/miscservices",
					"addMiscServices");

			// The fttp element has the most mapped fields, six in all, each with its own setter
			// rule below.
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/fttpservices",
					Fttpservices.class);
			d.addObjectCreate(
					"orderingsummary/telephones/telephone/fttpservices/fttp",
					Fttp.class);
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/fttpservices/fttp/product",
					"product");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/fttpservices/fttp/hc_id",
					"hc_id");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/fttpservices/fttp/hc_category",
					"hc_category");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/fttpservices/fttp/hc_sub_category",
					"hc_sub_category");
			// Both prodtype and prodtype_value are read as child element text, not as attributes.
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/fttpservices/fttp/prodtype",
					"prodtype");
			d.addBeanPropertySetter(
					"orderingsummary/telephones/telephone/fttpservices/fttp/prodtype_value",
					"prodtype_value");
			d.addSetNext(
					"orderingsummary/telephones/telephone/fttpservices/fttp",
					"addFttp");
			d.addSetNext(
					"orderingsummary/telephones/telephone/fttpservices",
					"addFttpservices");

			// Registered last, but set-next only runs when the telephone element closes, after all
			// of its sections have already been attached.
			d.addSetNext("orderingsummary/telephones/telephone", "addTelephone");
			d.addSetNext("orderingsummary/telephones", "addTelephones");

			// The cast assumes the root object is an OrderingSummary, which the object-create rule
			// on orderingsummary provides.
			summary = (OrderingSummary) d.parse(new StringReader(strBillInfo));
		} catch (Exception e) {
			// Both log calls pass the exception itself, so the log records the message and the
			// stack.
			BillPayBase.MLog.e(TAG,
					"error?  getOrderSummaryDigester(): " + e.getMessage(), e);
			BillPayBase.MLog.e(TAG,
					"error? getOrderSummaryDigester(): " + e.getStackTrace(), e);
		}
		// On failure this is the empty summary from the start of the method, so callers see empty
		// lists rather than an exception.
		return summary;
	}
}
