// Submits the form of the given name; the tags' links call it as SubmitForm('<form name>').
function SubmitForm(formName) {
  document.forms[formName].submit();
}
