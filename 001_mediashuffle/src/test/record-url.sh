# The browser in the tests (named by BROWSER in the pom): records the address xdg-open hands on.
echo "$1" > "$(dirname "$0")/../../target/browser-url.txt"
