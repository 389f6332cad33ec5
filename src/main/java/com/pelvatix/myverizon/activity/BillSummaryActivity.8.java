package com.pelvatix.myverizon.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import com.pelvatix.myverizon.R;
import com.pelvatix.myverizon.base.BillPayBase;
import com.pelvatix.myverizon.base.BillPayBaseDialog;
import com.pelvatix.myverizon.bean.BillPayProfilesBean;
import com.pelvatix.myverizon.bean.BillSummaryProviderBean;
import com.pelvatix.myverizon.bean.PaymentHistoryBean;

import java.io.StringReader;
import java.util.ArrayList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Bill summary dialog. It parses the bill-pay response into providers, payment profiles, payment
 * history, Auto Pay and PLB state, and fills the summary views with the amounts, dates and contact
 * details received.
 */
public class BillSummaryActivity extends BillPayBaseDialog {

    /**
     * Defaults apply when the response lacks a tag: "$0.00" for amounts shown to the user, and
     * empty text for the rest.
     */
    private String strtAmtDue = "$0.00";
    private String strBalFwd = "";
    private String strPayAdj = "";
    private String strApplPay = "$0.00";
    private String strLiveBalance = "";
    private String strAPACNO = "";
    private String strAPACTYPE = "";
    private String strAPPROFILETYPE = "";
    /**
     * Positive size of a credit balance, for example 25.0 for "$25.00 CR". It is set only when
     * AmountDue carries "CR".
     */
    private double livebalance = 0.00;
    private String recPmtDate = "";
    private EditText txtAmtDuePay;
    private EditText txtNAmtDuePay;
    private EditText txtNBAmtDuePay;
    private TableRow trautopaymsg;
    private TableRow trAPautopaymsg;
    private TableRow trontmsg;

    /**
     * Fills the lists, fields and views of this screen from one XML response in a single forward
     * pass. Sections are recognised by tag name regardless of case, except AccountId. The views
     * must already be present in the current layout. A null input fails when the reader is
     * created. Every failure is logged and rethrown.
     */
    protected void parseOutputXML(String strOutPut) throws Exception {
        try {
            startModule("BillSummaryActivity", "parseOutputXML");
            // Only the length is logged, and 0 for a null input, so the response body itself is
            // not written out here.
            BillPayBase.MLog.i("BillSummaryActivity", "parseOutputXML ----> length "
                    + (strOutPut == null ? 0 : strOutPut.length()));
            XmlPullParserFactory factory = null;
            XmlPullParser xmlOutput = null;
            factory = XmlPullParserFactory.newInstance();
            xmlOutput = factory.newPullParser();
            xmlOutput.setInput(new StringReader(strOutPut));

            String strTagName = "";
            String strTitle = "";
            String strFullCustName = "";
            // The three lists are replaced on every call, so results from an earlier response are
            // discarded even if this one lacks the section.
            arrProviders = new ArrayList<BillSummaryProviderBean>();
            arrListProfiles = new ArrayList<BillPayProfilesBean>();
            arrListPayments = new ArrayList<PaymentHistoryBean>();
            // The parser only moves forward. After reading a start tag's name the loop steps once,
            // so each branch below sees the event that directly follows that start tag: its text,
            // a nested start tag, or an end tag.
            int ixmlOutputMLEvent = xmlOutput.next();

            while (ixmlOutputMLEvent != XmlPullParser.END_DOCUMENT) {
                if (ixmlOutputMLEvent == XmlPullParser.START_TAG) {
                    strTagName = xmlOutput.getName();
                    ixmlOutputMLEvent = xmlOutput.next();

                    /*---------------------Providers Start-----------------*/
                    if (strTagName.compareToIgnoreCase("Providers") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH PROVIDERES PARSING***************");

                        // Order matters in this condition. getName() is called only on END_TAG
                        // events, and text events between elements fall through the first test.
                        while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("Providers") != 0) {
                            // strTagName is reassigned inside every section. The section checks
                            // that follow compare against the last name read here, not against the
                            // tag that opened the section.
                            strTagName = xmlOutput.getName();

                            // The event type is tested before strTagName, because getName() on a
                            // text event gives no tag name to compare.
                            if (ixmlOutputMLEvent == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("Provider") == 0) {
                                ixmlOutputMLEvent = xmlOutput.next();
                                BillSummaryProviderBean objBillSPro = new BillSummaryProviderBean();

                                while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("Provider") != 0) {
                                    if (ixmlOutputMLEvent == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        ixmlOutputMLEvent = xmlOutput.next();

                                        // a tag without text: look at the new event again without advancing
                                        if (ixmlOutputMLEvent != XmlPullParser.TEXT)
                                            continue;
                                        if (strTagName.compareToIgnoreCase("Name") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT)
                                                objBillSPro.setName(xmlOutput.getText());
                                        } else if (strTagName.compareToIgnoreCase("Type") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT)
                                                objBillSPro.setType(xmlOutput.getText());
                                        } else if (strTagName.compareToIgnoreCase("AMT") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT)
                                                objBillSPro.setAmt(xmlOutput.getText());
                                        }
                                    }
                                    ixmlOutputMLEvent = xmlOutput.next();
                                }

                                // Add this provider to the list
                                if (!objBillSPro.getName().equals(""))
                                    arrProviders.add(objBillSPro);

                            }
                            // Steps past the provider's closing tag, or past any other event
                            // inside Providers. Only Provider start tags begin a record, so other
                            // elements are passed over one event at a time.
                            ixmlOutputMLEvent = xmlOutput.next();

                        }

                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PROVIDERES PARSING***************");

                    }

                    /*---------------------Profiles Start-----------------*/
                    if (strTagName.compareToIgnoreCase("ROWSET") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH Profiles PARSING***************");

                        while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("ROWSET") != 0) {
                            BillPayBase.MLog.i("BillSummaryActivity",
                                    "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
                            strTagName = xmlOutput.getName();

                            if (ixmlOutputMLEvent == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("ROW") == 0) {
                                ixmlOutputMLEvent = xmlOutput.next();
                                BillPayProfilesBean objBillSPro = new BillPayProfilesBean();

                                while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("ROW") != 0) {
                                    if (ixmlOutputMLEvent == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        ixmlOutputMLEvent = xmlOutput.next();

                                        if (ixmlOutputMLEvent != XmlPullParser.TEXT)
                                            continue;
                                        if (strTagName.compareToIgnoreCase("ID") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setProfileId(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ ID = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("PROFILE_NAME") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setProfileName(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ NAME = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("PROFILE_TYPE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setProfileType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ TYPE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("CREDIT_CARD_NUMBER") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setCCNo(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ CCNUMBER received");
                                            }
                                        } else if (strTagName.compareToIgnoreCase("CREDIT_CARD_TYPE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setCCType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ CCTYPE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("EXPIRATION_DATE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setCCExpDate(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ EXPDATE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("ACTIVE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "xmlOutput.getText() = " + xmlOutput.getText());
                                                objBillSPro.setActive(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ ACTIVE = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("BANK_ACCOUNT_NO") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setBacNo(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ BANUMBER received");
                                            }
                                        } else if (strTagName.compareToIgnoreCase("BANK_ROUTING_NO") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setBacRno(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ ROUTING = " + xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("BANK_ACCOUNT_TYPE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objBillSPro.setBacType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "@@@@@@@@@@@ BATYPE = " + xmlOutput.getText());
                                            }
                                        }
                                    }
                                    ixmlOutputMLEvent = xmlOutput.next();
                                }

                                // Add this profile to the list
                                if (!objBillSPro.getProfileId().equals(""))
                                    arrListProfiles.add(objBillSPro);

                            }
                            ixmlOutputMLEvent = xmlOutput.next();
                        }

                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PROFILES PARSING***************");
                    }

                    /*---------------------Profiles End-----------------*/

                    /*---------------------Payment history Start-------------------*/
                    BillPayBase.MLog.i("BillSummaryActivity", "IN PARSER");
                    if (strTagName.compareToIgnoreCase("Payment_History") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH History PARSING***************");

                        while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("Payment_History") != 0) {
                            strTagName = xmlOutput.getName();

                            if (ixmlOutputMLEvent == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("Payment") == 0) {
                                ixmlOutputMLEvent = xmlOutput.next();
                                PaymentHistoryBean objPayHstry = new PaymentHistoryBean();

                                while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("Payment") != 0) {
                                    if (ixmlOutputMLEvent == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        ixmlOutputMLEvent = xmlOutput.next();

                                        if (ixmlOutputMLEvent != XmlPullParser.TEXT)
                                            continue;
                                        if (strTagName.compareToIgnoreCase("AMOUNT") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT)
                                                objPayHstry.setAmt(xmlOutput.getText());
                                        } else if (strTagName.compareToIgnoreCase("POSTED_DATE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objPayHstry.setDatePos(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("DATE_SUBMITTED") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objPayHstry.setDateSub(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("STATUS") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objPayHstry.setStatus(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("CONFIRMATION_ID") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objPayHstry.setConfNo(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        } else if (strTagName.compareToIgnoreCase("TYPE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                objPayHstry.setType(xmlOutput.getText());
                                                BillPayBase.MLog.i("BillSummaryActivity", xmlOutput.getText());
                                            }
                                        }
                                    }
                                    ixmlOutputMLEvent = xmlOutput.next();
                                }

                                // Add this payment to the list
                                if (!objPayHstry.getAmt().equals(""))
                                    arrListPayments.add(objPayHstry);

                            }
                            ixmlOutputMLEvent = xmlOutput.next();
                        }

                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH History PARSING***************");
                    }
                    /*---------------------Payment history End-----------------*/

                    /*---------------------Parsing PLB STARTS-----------------*/
                    if (strTagName.compareToIgnoreCase("PLBStatus") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH PLB  PARSING***************");
                        while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                || xmlOutput.getName().compareToIgnoreCase("PLBStatus") != 0) {

                            if (ixmlOutputMLEvent == XmlPullParser.START_TAG) {
                                strTagName = xmlOutput.getName();
                                ixmlOutputMLEvent = xmlOutput.next();

                                if (ixmlOutputMLEvent != XmlPullParser.TEXT)
                                    continue;
                                if (strTagName.compareToIgnoreCase("Status") == 0) {
                                    if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                        if (xmlOutput.getText() != null) {
                                            BillPayBase.MLog.d("BillSummaryActivity",
                                                    "PLB status == " + (xmlOutput.getText()).trim());
                                            // Only "ineligible" (trimmed, any case) sets the flag.
                                            // Nothing in this method sets it back to false, so a
                                            // true value from an earlier call remains.
                                            if ((xmlOutput.getText()).trim().equalsIgnoreCase("ineligible")) {
                                                PLBStatus = true;
                                            }
                                        }

                                    }
                                } else if (strTagName.compareToIgnoreCase("Reason") == 0) {
                                    if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                        if (xmlOutput.getText() != null) {
                                            BillPayBase.MLog.d("BillSummaryActivity",
                                                    "PLB Reason == " + (xmlOutput.getText()).trim());
                                            // The trimmed reason is stored, and with several
                                            // Reason elements the last one wins.
                                            strPLBReason = (xmlOutput.getText()).trim();
                                        }
                                    }
                                }
                            }
                            ixmlOutputMLEvent = xmlOutput.next();
                        }
                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PLB PARSING***************");
                    }
                    /*---------------------Parsing PLB ENDS-----------------*/

                    /*---------------------Parsing Autopay Info STARTS-----------------*/
                    if (strTagName.compareToIgnoreCase("AutoPayInfo") == 0) {
                        BillPayBase.MLog.d("BillSummaryActivity", "*****STARTING WITH AUTOPAY PARSING***************");
                        while (ixmlOutputMLEvent != XmlPullParser.END_TAG || xmlOutput.getName()
                                        .compareToIgnoreCase("AutoPayInfo") != 0) {
                            strTagName = xmlOutput.getName();

                            // Every ROW writes into the same three fields. With several rows, each
                            // field keeps the last value seen.
                            if (ixmlOutputMLEvent == XmlPullParser.START_TAG
                                    && strTagName.compareToIgnoreCase("ROW") == 0) {
                                ixmlOutputMLEvent = xmlOutput.next();
                                while (ixmlOutputMLEvent != XmlPullParser.END_TAG
                                        || xmlOutput.getName().compareToIgnoreCase("ROW") != 0) {
                                    if (ixmlOutputMLEvent == XmlPullParser.START_TAG) {
                                        strTagName = xmlOutput.getName();
                                        ixmlOutputMLEvent = xmlOutput.next();

                                        if (ixmlOutputMLEvent != XmlPullParser.TEXT)
                                            continue;
                                        if (strTagName.compareToIgnoreCase("ACCOUNT_NO") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                strAPACNO = xmlOutput.getText();
                                                BillPayBase.MLog.i("BillSummaryActivity", "strAPACNO received");
                                            }
                                        }
                                        if (strTagName.compareToIgnoreCase("ACCOUNT_TYPE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                strAPACTYPE = xmlOutput.getText();
                                                BillPayBase.MLog.i("BillSummaryActivity", "strAPACTYPE++" + strAPACTYPE);
                                            }
                                        }
                                        if (strTagName.compareToIgnoreCase("PROFILE_TYPE") == 0) {
                                            if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                                                strAPPROFILETYPE = xmlOutput.getText();
                                                BillPayBase.MLog.i("BillSummaryActivity",
                                                        "strAPPROFILETYPE++" + strAPPROFILETYPE);
                                            }
                                        }
                                    }

                                    ixmlOutputMLEvent = xmlOutput.next();
                                }

                            }
                            ixmlOutputMLEvent = xmlOutput.next();
                        }
                        BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH AUTOPAY PARSING***************");

                    }
                    /*---------------------Parsing Autopay Info ENDs-----------------*/

                    /*--------------------Main account-----------------------------*/
                    if (ixmlOutputMLEvent != XmlPullParser.TEXT)
                        continue;
                    if (strTagName.compareToIgnoreCase("AmountDue") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            String stramtpay = xmlOutput.getText();
                            BillPayBase.MLog.i("BillSummaryActivity",
                                    "====>" + "AmountDue");
                            BillPayBase.MLog.i("BillSummaryActivity",
                                    "====>" + "stramtpay = " + stramtpay);
                            // A blank amount is shown as "$0.00" rather than as an empty field.
                            if (stramtpay.trim().equals(""))
                                stramtpay = "$0.00";
                            TextView txtAmountDue = (TextView) findViewById(R.id.txtAmtDue);
                            txtAmountDue.setText(stramtpay);

                            strtAmtDue = xmlOutput.getText();
                            if (stramtpay.trim().equals(""))
                                strtAmtDue = "$0.00";

                            /*---------livebalace calculation-----*/
                            strLiveBalance = xmlOutput.getText();
                            BillPayBase.MLog.i("BillSummaryActivity", "strLiveBalance = " + strLiveBalance);
                            // A credit balance is marked by "CR". Dollar signs, commas, spaces and
                            // the marker are removed before parsing, so "$1,234.56 CR" gives
                            // 1234.56. Without "CR" livebalance keeps its earlier value (0.00
                            // initially). A remainder that is not a number throws
                            // NumberFormatException, which is caught below and rethrown.
                            if (strLiveBalance.contains("CR")) {
                                livebalance = new Double(strLiveBalance.replaceAll("\\$", "").replaceAll(",", "")
                                        .replaceAll(" ", "").replaceAll("CR", ""));
                                BillPayBase.MLog.i("BillSummaryActivity", "inside if livebalance=" + livebalance);
                            }
                            BillPayBase.MLog.i("BillSummaryActivity", "livebalance=" + livebalance);
                            /*--------livebalace calculation end-------*/

                            TextView txtPBAmountDue = (TextView) findViewById(R.id.txtPBAmtDue);
                            // The same trimmed amount goes into three separate views, one per
                            // screen variant that shows the amount due.
                            txtPBAmountDue.setText(stramtpay.trim());

                            TextView txtNPBAmountDue = (TextView) findViewById(R.id.txtNPBAmtDue);
                            txtNPBAmountDue.setText(stramtpay.trim());

                            TextView txtNNPBAmountDue = (TextView) findViewById(R.id.txtNNPBAmtDue);
                            txtNNPBAmountDue.setText(stramtpay.trim());

                            EditText txtAmtDuePay = (EditText) findViewById(R.id.txtAmtDuePay);
                            txtAmtDuePay.setFocusable(true);

                            EditText txtNAmtDuePay = (EditText) findViewById(R.id.txtNAmtDuePay);

                            EditText txtNBAmtDuePay = (EditText) findViewById(R.id.txtNBAmtDuePay);
                            // The payable fields take the bare number: "$45.10 " becomes "45.10".
                            stramtpay = stramtpay.replace("$", "").trim();
                            // This tests the raw text. A credit balance fills all three payable
                            // fields with "0" instead of the credit amount.
                            if (xmlOutput.getText().contains("CR"))
                                stramtpay = "0";
                            txtAmtDuePay.setText(stramtpay);
                            txtNAmtDuePay.setText(stramtpay);
                            txtNBAmtDuePay.setText(stramtpay);

                        }
                    } else if (strTagName.compareTo("AccountId") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strAcctid = xmlOutput.getText();

                        }
                    } else if (strTagName.compareToIgnoreCase("GreetingName") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strNickName = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("CUST_NAME") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            // The trimmed full name is kept separately. It is saved below when no
                            // greeting name is present.
                            strFullCustName = xmlOutput.getText().trim();

                            String[] custname = xmlOutput.getText().split(" ");
                            if (custname != null) {
                                // A first word of up to 9 characters becomes the title unchanged.
                                // A longer one is cut to 8 characters plus "..", so "Christopher"
                                // becomes "Christop..". A name starting with a space gives an
                                // empty first word and an empty title.
                                if (custname[0].length() < 10) {
                                    strTitle = custname[0];
                                } else {
                                    strTitle = custname[0].substring(0, 8) + "..";
                                }
                            }
                            BillPayBase.MLog.d("BillSummaryActivity", "Customer Name Parsing Done");
                        }
                    } else if (strTagName.compareToIgnoreCase("AmountDueDate") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            // The due date text is copied unchanged into four views, one per
                            // screen variant.
                            TextView txtDueDate = (TextView) findViewById(R.id.txtDueDate);
                            txtDueDate.setText(xmlOutput.getText());

                            TextView txtPBDueDate = (TextView) findViewById(R.id.txtPBDueDate);
                            txtPBDueDate.setText(xmlOutput.getText());

                            TextView txtNPBDueDate = (TextView) findViewById(R.id.txtNPBDueDate);
                            txtNPBDueDate.setText(xmlOutput.getText());

                            TextView txtNNPBDueDate = (TextView) findViewById(R.id.txtNNPBDueDate);
                            txtNNPBDueDate.setText(xmlOutput.getText());
                        }
                    } else if (strTagName.compareToIgnoreCase("EMAIL") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strEmailid = xmlOutput.getText();
                            // The same address fills four views, so every enrolment screen shows
                            // the one received here.
                            TextView txtbtnPLBEnEmail = (TextView) findViewById(R.id.txtbtnPLBEnEmail);
                            txtbtnPLBEnEmail.setText(strEmailid);

                            TextView txtbtnPLBEnEmail1 = (TextView) findViewById(R.id.txtbtnPLBEnEmail1);
                            txtbtnPLBEnEmail1.setText(strEmailid);

                            TextView txtbtnPLBUEnEmail = (TextView) findViewById(R.id.txtbtnPLBUEnEmail);
                            txtbtnPLBUEnEmail.setText(strEmailid);

                            TextView txtPLBTEmail = (TextView) findViewById(R.id.txtPLBTEmail);
                            txtPLBTEmail.setText(strEmailid);
                        }
                    } else if (strTagName.compareToIgnoreCase("LastPaymentAmount") == 0) {

                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            TextView txtAmtPaid = (TextView) findViewById(R.id.txtAmtPaid);
                            BillPayBase.MLog.i("BillSummaryActivity", "AMOUNT PAID " + xmlOutput.getText());
                            txtAmtPaid.setText(xmlOutput.getText());
                        }
                    } else if (strTagName.compareToIgnoreCase("LastPaymentDate") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            TextView txtDatePaid = (TextView) findViewById(R.id.txtDatePaid);
                            BillPayBase.MLog.i("BillSummaryActivity", "LAST PAYMENT " + xmlOutput.getText());
                            txtDatePaid.setText(xmlOutput.getText());
                        }
                    } else if (strTagName.compareToIgnoreCase("CURR_BAL") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strBalFwd = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("TotalAppliedPayments") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strApplPay = xmlOutput.getText();
                            BillPayBase.MLog.i("BillSummaryActivity", "strApplPay = " + strApplPay);
                        }
                    } else if (strTagName.compareToIgnoreCase("TotalAppliedAdjustments") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strPayAdj = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("BTN") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strBTN = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("UserId") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            strUserid = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("LIVE_BALANCE") == 0) {
                        // this tag is ignored
                    } else if (strTagName.compareToIgnoreCase("RecPmtDate") == 0) {
                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            recPmtDate = xmlOutput.getText();
                        }
                    } else if (strTagName.compareToIgnoreCase("AutopayStatus") == 0) {

                        if (ixmlOutputMLEvent == XmlPullParser.TEXT) {
                            TextView txtAPSTtext1 = (TextView) findViewById(R.id.txtAPSTtext1);
                            TextView txtAPSTtext2 = (TextView) findViewById(R.id.txtAPSTtext2);
                            TextView txtAPSTtext3 = (TextView) findViewById(R.id.txtAPSTtext3);
                            if (xmlOutput.getText() != null) {
                                BillPayBase.MLog.d("BillSummaryActivity",
                                        "Autopaystatus " + xmlOutput.getText());
                                // "active" or "a" (trimmed, any case) marks Auto Pay as enrolled
                                // and shows the three message rows. The three row fields must
                                // already be assigned, or this throws.
                                if ((xmlOutput.getText()).trim().equalsIgnoreCase("active")
                                        || (xmlOutput.getText()).trim().equalsIgnoreCase("a")) {
                                    trautopaymsg.setVisibility(View.VISIBLE);
                                    trAPautopaymsg.setVisibility(View.VISIBLE);
                                    trontmsg.setVisibility(View.VISIBLE);
                                    blnAutopay = true;
                                    blnAutopayEnrolled = true;
                                    txtAPSTtext1.setText("Auto Pay is");
                                    txtAPSTtext2.setText(" ENROLLED");
                                    txtAPSTtext2.setTextColor(getResources().getColor((R.color.green)));
                                    txtAPSTtext3.setText(" on your account");
                                } else if ((xmlOutput.getText()).trim().equalsIgnoreCase("pending")
                                        || (xmlOutput.getText()).trim().equalsIgnoreCase("p")) {
                                    blnAutopay = true;
                                    blnAutopayEnrolled = false;
                                    txtAPSTtext1.setText("Auto Pay is");
                                    txtAPSTtext2.setText(" PENDING");
                                    txtAPSTtext2.setTextColor(getResources().getColor((R.color.orange)));
                                    txtAPSTtext3.setText(" for your account");
                                    trautopaymsg.setVisibility(View.GONE);
                                    trAPautopaymsg.setVisibility(View.GONE);
                                    trontmsg.setVisibility(View.GONE);
                                } else if ((xmlOutput.getText()).trim().equalsIgnoreCase("inactive")
                                        || (xmlOutput.getText()).trim().equalsIgnoreCase("i")) {
                                    blnAutopay = false;
                                    blnAutopayEnrolled = false;
                                    trautopaymsg.setVisibility(View.GONE);
                                    trAPautopaymsg.setVisibility(View.GONE);
                                    trontmsg.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    /*--------------------Main account End-----------------------------*/
                }
                // Advances past text, end tags and start tags whose event has been handled above.
                ixmlOutputMLEvent = xmlOutput.next();
            }

            // This covers a response with no AmountDue text at all, where the field is never set
            // during parsing.
            TextView txtAmountDue = (TextView) findViewById(R.id.txtAmtDue);
            if (txtAmountDue.getText().toString().trim().equals(""))
                txtAmountDue.setText("$0.00");
            BillPayBase.MLog.d("BillSummaryActivity", "*****DONE WITH PARSING***************");

            // A blank greeting name falls back to the full customer name. A present one is saved
            // with "!" appended, for example "Pat" becomes "Pat!".
            if (strNickName.trim().equals(""))
                savePrefStr(context, "CUST_NAME", strFullCustName);
            else
                savePrefStr(context, "CUST_NAME", strNickName + "!");

            // Only the last four characters are kept: "123456789" is saved as "XXXX-6789". The
            // account ID must have at least four characters. A shorter one throws
            // StringIndexOutOfBoundsException, which is caught below and rethrown.
            savePrefStr(context, "ACCT_NBR", "XXXX-" + strAcctid.substring(strAcctid.length() - 4));

            BillPayBase.MLog.d("BillSummaryActivity",
                    "strACCTID " + strAcctid + " strTitle: " + strTitle);
        } catch (Exception e) {
            BillPayBase.MLog.e("BillSummaryActivity", "error? parseOutputXML(): " + e.getMessage(), e);
            BillPayBase.MLog.e("BillSummaryActivity", "error? parseOutputXML(): " + e.getStackTrace(), e);
            // The module is closed before the rethrow, so it ends on the failure path as well as
            // at the normal exit below.
            endModule("BillSummaryActivity", "parseOutputXML");
            // Every failure reaches the caller wrapped in a plain Exception, whatever its original
            // type.
            throw new Exception(e);
        }
        endModule("BillSummaryActivity", "parseOutputXML");
    }

}
