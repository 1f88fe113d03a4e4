/*
 * Holds one mail message as plain mutable state: sender, recipient, subject, body and an
 * attachment indicator. Each field has a matching getter and setter with no checks, so it reads
 * null or 0 until it is set.
 */
package alrora.mail;

public class MailClass {
	protected String MailFrom;
	protected String MailTo;
	protected String Body;
	protected String Subject;
	protected int HasAttachment;
	public String getBody() {
		return Body;
	}
	public int getHasAttachment() {
		return HasAttachment;
	}
	public String getMailFrom() {
		return MailFrom;
	}
	public String getMailTo() {
		return MailTo;
	}
	public String getSubject() {
		return Subject;
	}
	public void setBody(String body) {
		Body = body;
	}
	public void setHasAttachment(int hasAttachment) {
		HasAttachment = hasAttachment;
	}
	public void setMailFrom(String mailFrom) {
		MailFrom = mailFrom;
	}
	public void setMailTo(String mailTo) {
		MailTo = mailTo;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	

}
